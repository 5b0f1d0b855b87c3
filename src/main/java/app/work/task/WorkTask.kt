/*
 * Runs one of four small jobs chosen by kind on target and argument: removing a listener from a
 * tracker, opening SharedPreferences, resolving a preferences data store file, or running a work
 * request transaction and then scheduling.
 */
package app.work.task

import android.content.Context
import androidx.work.impl.WorkDatabase
import app.cover.CaseDataLoader
import datastore.NamedStoreDelegate
import firstResume.PageMessageHandler
import androidx.work.impl.Schedulers as AiroSelectionListener
import androidx.work.impl.WorkManagerImpl as PageItem
import java.util.UUID

public class WorkTask(
    @JvmField public val kind: Int,
    @JvmField public val target: Any?,
    @JvmField public val argument: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> { // Observer 제거
                val tracker = (target as CartQuantityListener).tracker
                val observer = argument as CartCheckListener
                synchronized(tracker.lock) {
                    val changed = tracker.listeners.remove(observer)
                    // stopListening runs only when this call actually removed the observer and
                    // left the set empty; removing an absent observer never stops the tracker.
                    if (changed && tracker.listeners.isEmpty()) {
                        tracker.stopListening()
                    }
                }
                return Unit
            }
            1 -> { // (Context, String) SharedPreferences 로드
                val context = target as Context
                val name = argument as String
                return context.getSharedPreferences(name, Context.MODE_PRIVATE)
            }
            2 -> { // (Context, 이름) 이름에 .preferences_pb 를 붙여 전달
                val context = target as Context
                val name = (argument as NamedStoreDelegate).name
                // A name of "settings" gives the file "settings.preferences_pb".
                return CaseDataLoader.dataStoreFile(context, "$name.preferences_pb")
            }
            else -> { // 트랜잭션 실행 후 스케줄링
                val workManagerImpl = target as PageItem
                val requestId = argument as UUID
                val db: WorkDatabase = workManagerImpl.workDatabase
                db.runInTransaction(PageMessageHandler(15, workManagerImpl, requestId))
                // Scheduling comes after runInTransaction returns, so the schedulers see the
                // database state the transaction wrote.
                AiroSelectionListener.schedule(workManagerImpl.configuration, db, workManagerImpl.schedulers)
                return Unit
            }
        }
    }
}
