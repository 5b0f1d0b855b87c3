/*
 * Background job that, when the CART_INFO table exists, loads the cart items for the saved cart
 * key. Each item with extra info gets a "create" request, which is posted asynchronously through a
 * lazily created shared service. Afterwards, pending type-0 rows without a caseid are tagged
 * 'print_photo'. The job reports success on both exit paths and closes the store on each.
 */
package fenralix.app.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import api.ActivityHolder
import app.api.ShopApi
import app.content.BookUtils
import app.content.ImageUtils
import app.ixritra.db.CartStore
import network.SendCartCallback

class SendCartInfoWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        var hasTable: Boolean
        val store = CartStore(applicationContext)
        store.openDatabase()

        // Checking sqlite_master first lets a device without the table finish without querying
        // CART_INFO.
        val cursor = store.database.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table' AND name='CART_INFO'",
            null
        )
        hasTable = cursor.count > 0
        cursor.close()
        if (!hasTable) {
            store.close()
            return Result.success()
        }
        val cartKey = ImageUtils.getSavedCartKey(applicationContext)
        val cartItems = store.loadCartItems(cartKey)
        for (item in cartItems) {
            if (!BookUtils.isExtraInfoEmpty(item.extraInfoA)) {
                val cartMetaMap = BookUtils.createPagerAdapter(applicationContext)
                val cartRequest = BookUtils.buildCartRequest(item, store, applicationContext, "create")
                // The item is marked "create" and passed to updateLoggedState before the webhook
                // is queued.
                item.extraInfoA = "create"
                store.updateLoggedState(item)
                val batch = arrayListOf(cartRequest)
                cartMetaMap.submit(batch)
                // Double-checked creation under a lock on ShopApi's class, so concurrent workers
                // build one service.
                if (ActivityHolder.instance == null) {
                    synchronized(ShopApi::class.java) {
                        if (ActivityHolder.instance == null) ActivityHolder.instance = ActivityHolder.createService(ActivityHolder())
                    }
                }
                val service = ActivityHolder.instance
                val call = service?.postCartWebhook(cartMetaMap)
                if (call != null) {
                    // enqueue returns at once; SendCartCallback handles the result and the worker
                    // does not wait for it.
                    call.enqueue(SendCartCallback(call))
                }
            }
        }
        val printCursor = store.database.rawQuery(
            "select count(*) from CART_INFO where status = 0 and caseid is null and type = 0",
            null
        )
        printCursor.moveToFirst()
        val printCount = printCursor.getInt(0)
        if (printCount > 0) {
            store.database.execSQL(
                "update CART_INFO set caseid = 'print_photo' where status = 0 and caseid is null and type = 0"
            )
        }
        store.close()
        return Result.success()
    }

}
