/*
 * Turns an asynchronous load result into a cart refresh, or, when built with an executor, starts a
 * WorkTask for a future. The first two constructors store a CartActivity, two shared AtomicBoolean
 * flags and two lists; accept then picks one of eight branches by type. Even types 0, 2, 4 and 6
 * build one entry per item in cart.cartItems and pass cart.allItems. The other types pass the
 * received list straight through. The third constructor fills the same Object fields with an
 * executor, a Tracer, a name, an action and a MutableLiveData, which attachCompleter unpacks.
 */
package fenralix.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Tracer;
import utils.ItemsConsumer;
import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function0;
import app.model.PrintItem;
import kotlin.Unit;
import work.WorkTask;

public final class CartLoadCallback implements ItemsConsumer, CallbackToFutureAdapter.Resolver {
    /**
     * Holds the CartActivity for accept, or the Executor for attachCompleter, depending on the
     * constructor used.
     */
    public final Object activity;
    /**
     * Holds the ArrayList that entries are built into, or the Tracer passed to WorkTask.
     */
    public final Object items;
    /**
     * Holds an AtomicBoolean set on every accept call, or the Function0 action for WorkTask.
     */
    public final Object completionFlag;
    /**
     * Holds the second ArrayList passed to the refresh, or the task name for WorkTask.
     */
    public final Serializable extras;
    /**
     * Holds an AtomicBoolean that gates the refresh, or the MutableLiveData for WorkTask.
     */
    public final Object pendingFlag;
    /**
     * Selects the accept branch; 0 to 7 come from the caller, and 8 is set by the executor
     * constructor.
     */
    public final int type;

    @Override
    public void accept(Object result) {
        // Types 0 to 3 call refreshCartFiltered and types 4 and up call refreshCart. The last
        // argument is true only for types 2 to 5; for example, type 3 passes the result list with
        // true.
        switch(this.type) {
            case 0: {
                CartActivity cart = (CartActivity)this.activity;
                List results = (List)result;
                // A null result skips building, but the flag is still set and the refresh still
                // runs with whatever is already in items.
                if(results != null) {
                    Iterator iterator = cart.cartItems.iterator();

                    while(iterator.hasNext()) {
                        PrintItem item = (PrintItem)iterator.next();
                        ((ArrayList)this.items).add(cart.buildCartItem(item, results));
                    }
                }
                ((AtomicBoolean)this.completionFlag).set(true);

                // completionFlag is set before pendingFlag is read, so the refresh runs only if
                // pendingFlag is already true when this result arrives. Otherwise this call just
                // records completion.
                if (((AtomicBoolean)this.pendingFlag).get()) {
                    cart.refreshCartFiltered(
                            cart.allItems, (ArrayList)this.items, (ArrayList)this.extras, false
                    );
                }
                return;
            }
            case 1: {
                CartActivity cart = (CartActivity)this.activity;
                List results = (List)result;
                ((AtomicBoolean)this.completionFlag).set(true);

                if (((AtomicBoolean)this.pendingFlag).get()) {
                    cart.refreshCartFiltered(
                            results, (ArrayList)this.items, (ArrayList)this.extras, false
                    );
                }
                return;
            }
            case 2: {
                CartActivity cart = (CartActivity)this.activity;
                List results = (List)result;
                if(results != null) {
                    Iterator iterator = cart.cartItems.iterator();

                    while(iterator.hasNext()) {
                        PrintItem item = (PrintItem)iterator.next();
                        ((ArrayList)this.items).add(cart.buildCartItem(item, results));
                    }
                }
                ((AtomicBoolean)this.completionFlag).set(true);

                if (((AtomicBoolean)this.pendingFlag).get()) {
                    cart.refreshCartFiltered(
                            cart.allItems, (ArrayList)this.items, (ArrayList)this.extras, true
                    );
                }
                return;
            }
            case 3: {
                CartActivity cart = (CartActivity)this.activity;
                List results = (List)result;
                ((AtomicBoolean)this.completionFlag).set(true);

                if (((AtomicBoolean)this.pendingFlag).get()) {
                    cart.refreshCartFiltered(
                            results, (ArrayList)this.items, (ArrayList)this.extras, true
                    );
                }
                return;
            }
            case 4: {
                CartActivity cart = (CartActivity)this.activity;
                List results = (List)result;
                if(results != null) {
                    Iterator iterator = cart.cartItems.iterator();

                    while(iterator.hasNext()) {
                        PrintItem item = (PrintItem)iterator.next();
                        ((ArrayList)this.items).add(cart.buildCartItem(item, results));
                    }
                }
                ((AtomicBoolean)this.completionFlag).set(true);

                if (((AtomicBoolean)this.pendingFlag).get()) {
                    cart.refreshCart(
                            cart.allItems, (ArrayList)this.items, (ArrayList)this.extras, true
                    );
                }
                return;
            }
            case 5: {
                CartActivity cart = (CartActivity)this.activity;
                List results = (List)result;
                ((AtomicBoolean)this.completionFlag).set(true);

                if (((AtomicBoolean)this.pendingFlag).get()) {
                    cart.refreshCart(
                            results, (ArrayList)this.items, (ArrayList)this.extras, true
                    );
                }
                return;
            }
            case 6: {
                ArrayList built = (ArrayList)this.items;
                CartActivity cart = (CartActivity)this.activity;
                List results = (List)result;
                if(results != null) {
                    Iterator iterator = cart.cartItems.iterator();

                    while(iterator.hasNext()) {
                        PrintItem item = (PrintItem)iterator.next();
                        built.add(cart.buildCartItem(item, results));
                    }
                }
                ((AtomicBoolean)this.completionFlag).set(true);
                if (((AtomicBoolean)this.pendingFlag).get()) {
                    cart.refreshCart(
                            cart.allItems, built, (ArrayList)this.extras, false
                    );
                }
                return;
            }
            default: {
                CartActivity cart = (CartActivity)this.activity;
                ((AtomicBoolean)this.completionFlag).set(true);

                if (((AtomicBoolean)this.pendingFlag).get()) {
                    cart.refreshCart(
                            (List)result, (ArrayList)this.items, (ArrayList)this.extras, false
                    );
                }
            }
        }
    }

    /**
     * Ignores type and unpacks the executor-constructor fields into a WorkTask, which receives the
     * completer that settles the future. Unit.INSTANCE is returned as the future's debug label.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Function0 action = (Function0) this.completionFlag;
        MutableLiveData owner = (MutableLiveData) this.pendingFlag;
        Tracer runner = (Tracer) this.items;
        String name = (String) this.extras;
        WorkTask task = new WorkTask(runner, name, action, owner, completer, 0);
        ((Executor)this.activity).execute(task);
        return Unit.INSTANCE;
    }

    public CartLoadCallback(CartActivity activity, AtomicBoolean completionFlag, AtomicBoolean pendingFlag, ArrayList items, ArrayList extras, int type) {
        this.type = type;
        this.activity = activity;
        this.completionFlag = completionFlag;
        this.pendingFlag = pendingFlag;
        this.items = items;
        this.extras = extras;
    }

    /**
     * Stores the same fields as the previous constructor; only the parameter order of items and
     * the flags differs.
     */
    public CartLoadCallback(CartActivity activity, ArrayList items, AtomicBoolean completionFlag, AtomicBoolean pendingFlag, ArrayList extras, int type) {
        this.type = type;
        this.activity = activity;
        this.items = items;
        this.completionFlag = completionFlag;
        this.pendingFlag = pendingFlag;
        this.extras = extras;
    }

    /**
     * accept on an instance built here reaches the default branch and casts the Executor to
     * CartActivity, which throws ClassCastException.
     */
    public CartLoadCallback(Executor executor, Tracer runner, String name, Function0 action, MutableLiveData owner) {
        this.type = 8;
        this.activity = executor;
        this.items = runner;
        this.extras = name;
        this.completionFlag = action;
        this.pendingFlag = owner;
    }

}
