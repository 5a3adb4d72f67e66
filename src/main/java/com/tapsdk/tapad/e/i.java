/*
 * Resolves and caches the device's OAID string as a single shared instance. a() looks first in
 * memory, then in the preference store named by f under key g, and otherwise starts a background
 * lookup on one shared worker thread, returning an empty string while that lookup runs. The lookup
 * tries a reflective helper and then utility j.a, and stores any non-empty result both in memory
 * and in the store. a(String) lets callers push a known value, and d() runs the j.b initialization
 * followed by the same lookup. Calls to a() that start a lookup are capped at MAX_TRY_TIMES, each
 * one delayed longer than the last.
 */
package com.tapsdk.tapad.e;

import android.content.Context;
import android.text.TextUtils;

import com.tapsdk.tapad.internal.utils.TapADLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class i {


    /**
     * Once five lookups have been started, a() only consults memory and the store.
     */
    private static final int MAX_TRY_TIMES = 5;

    /**
     * The delay before attempt n (n ≥ 1) is 1000 + (n − 1) × 1500 ms, for example 1000, 2500, 4000
     * and 5500 ms for tryTimes 1 to 4.
     */
    private static final long FIRST_RETRY_DELAY_MS = 1000L;
    private static final long RETRY_DELAY_STEP_MS = 1500L;

    /**
     * Schedulers.single gives one worker thread, so lookups started by a() and d() run one after
     * another rather than in parallel.
     */
    private final Scheduler scheduler;

    /**
     * Written on the worker thread and read by callers; null or empty means the ID is not known
     * yet.
     */
    private volatile String cachedOaId;

    private volatile Disposable oaidTask = null;
    private volatile Disposable initTask = null;
    private volatile int tryTimes = 0;


    /**
     * Defers b(sp) until subscription, turning any Throwable it raises into onError.
     */
    private Observable<String> a(final com.tapsdk.tapad.internal.r.a sp) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String oaId = b(sp);
                    emitter.onNext(oaId);
                    emitter.onComplete();
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        });
    }

    private i() {
        scheduler = Schedulers.single();
    }

    public static i b() {
        return Holder.INSTANCE;
    }


    /**
     * If the reflective attempt throws, the error is logged; if the logging itself throws, the
     * empty string is returned at once. An empty result then falls back to j.a. Failures while
     * falling back or storing are swallowed, and whatever value was obtained is returned.
     */
    private String b(com.tapsdk.tapad.internal.r.a sp) throws TimeoutException {
        String oaId = "";
        try {
            oaId = c();
        } catch (Exception | Error e) {
            try {
                TapADLogger.e(e.toString());
            } catch (Exception ignore) {
                return oaId;
            } catch (Error ignore) {
                return oaId;
            }
        }
        try {
            if (TextUtils.isEmpty(oaId)) {
                TapADLogger.d("Get oaid by OaidExtentionHelper");
                oaId = com.tapsdk.tapad.internal.utils.j.a(com.tapsdk.tapad.c.a);
            }
            if (!TextUtils.isEmpty(oaId)) {
                cachedOaId = oaId;
                if (sp != null) {
                    sp.b(g, oaId);
                }
            }
        } catch (Exception ignore) {
        } catch (Error ignore) {
        }

        return oaId;
    }

    /**
     * Calls a static getOAID(Context) by reflection; a missing class or method is caught and
     * logged, and "" is returned. The invoked method may also return null, which the empty check
     * in b(sp) treats like "".
     */
    private String c() {
        String oaId = "";
        try {
            Class<?> clazz = Class.forName("com.tds.tapdb.internal.OaidHelper");
            Method method = clazz.getDeclaredMethod("getOAID", Context.class);
            method.setAccessible(true);
            oaId = (String) method.invoke(null, com.tapsdk.tapad.c.a);
        } catch (Exception e) {
            TapADLogger.e(e.getMessage());
        }
        return oaId;
    }

    private static final String f = "OaidModel";
    private static final String g = "sp_oaid";

    /**
     * Synchronized so that the check of oaidTask and the start of a new task cannot interleave
     * between two callers.
     */
    public synchronized String a() {
        TapADLogger.d("Get oaid from memory begin");
        if (cachedOaId != null && cachedOaId.length() > 0) {
            TapADLogger.d("Get oaid from memory success: (cachedOaId " + cachedOaId + ")");
            return cachedOaId;
        }

        // Initializes the store with the shared context on first use, before the named store is
        // opened.
        if (!com.tapsdk.tapad.internal.r.a.b()) {
            com.tapsdk.tapad.internal.r.a.a(com.tapsdk.tapad.c.a);
        }
        final com.tapsdk.tapad.internal.r.a oaidSp = com.tapsdk.tapad.internal.r.a.b(f);

        TapADLogger.d("Get oaid from sp begin");
        if (oaidSp != null) {
            TapADLogger.d("oaidSp not null");
            String oaId = oaidSp.a(g, "");
            if (oaId != null && oaId.length() > 0) {
                cachedOaId = oaId;
                TapADLogger.d("Get oaid from sp success: (cachedOaId " + cachedOaId + ")");
                return cachedOaId;
            }
        }

        // RxJava disposes a lambda subscriber once it completes or errors, so a non-disposed task
        // means a lookup is still pending.
        if (oaidTask != null && !oaidTask.isDisposed()) {
            TapADLogger.d("OAID SDK Task is executing...");
            return "";
        }

        TapADLogger.w("====== OAID SDK Task start... ======, tryTimes:" + tryTimes);

        if (tryTimes < MAX_TRY_TIMES) {
            Observable<Boolean> delay = Observable.just(true);
            if (tryTimes > 0) {
                long delayTime = FIRST_RETRY_DELAY_MS + (tryTimes - 1) * RETRY_DELAY_STEP_MS;
                TapADLogger.d("delayTime:" + delayTime);
                delay = delay.delay(delayTime, TimeUnit.MILLISECONDS);
            }
            oaidTask = delay
                    .flatMap(new Function<Boolean, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(Boolean trigger) throws Exception {
                            // Re-checked after the delay because a(String) or d() may have filled
                            // the cache in the meantime.
                            if (cachedOaId != null && cachedOaId.length() > 0) {
                                return Observable.just(cachedOaId);
                            }
                            return a(oaidSp);
                        }
                    })
                    .subscribeOn(scheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String oaIds) throws Exception {
                            String resultLog;
                            if (cachedOaId == null || cachedOaId.length() == 0) {
                                resultLog = "====== OAID SDK Task end... ====== get empty result";
                            } else {
                                resultLog = "====== OAID SDK Task end... ======:" + cachedOaId;
                            }
                            TapADLogger.d(resultLog);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TapADLogger.d("====== OAID SDK Task fail ====== " + throwable);
                        }
                    });
            // Counted when a task is started, not when it succeeds, so successful and failed
            // attempts both use up the cap.
            tryTimes++;
        }


        // Even when a lookup has just started, this call returns ""; later calls may find the
        // value in memory.
        return "";
    }

    /**
     * Null or empty values are ignored; a non-empty one replaces the cached value and is written
     * to the store.
     */
    public void a(String oaid) {
        if (oaid != null && oaid.length() > 0) {
            this.cachedOaId = oaid;
            if (!com.tapsdk.tapad.internal.r.a.b()) {
                com.tapsdk.tapad.internal.r.a.a(com.tapsdk.tapad.c.a);
            }
            final com.tapsdk.tapad.internal.r.a oaidSp = com.tapsdk.tapad.internal.r.a.b(f);
            if (oaidSp != null) {
                oaidSp.b(g, oaid);
            }
        }
    }

    /**
     * Returns early while a previous init task is still pending. Otherwise it runs j.b and then
     * the lookup on the worker thread; both consumers ignore their input, so the ID is recorded
     * only through b(sp).
     */
    public void d() {
        if (initTask != null && !initTask.isDisposed()) {
            TapADLogger.w("Duplicate call init is unnecessary");
            return;
        }

        if (!com.tapsdk.tapad.internal.r.a.b()) {
            com.tapsdk.tapad.internal.r.a.a(com.tapsdk.tapad.c.a);
        }
        final com.tapsdk.tapad.internal.r.a oaidSp = com.tapsdk.tapad.internal.r.a.b(f);

        initTask = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    com.tapsdk.tapad.internal.utils.j.b(com.tapsdk.tapad.c.a);
                    emitter.onNext(true);
                    emitter.onComplete();
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        }).flatMap(new Function<Boolean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Boolean trigger) throws Exception {
                return a(oaidSp);
            }
        }).subscribeOn(scheduler).subscribe(new Consumer<String>() {
            @Override
            public void accept(String oaId) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    public void e() {
    }

    /**
     * The instance is created the first time b() touches Holder, and JVM class initialization
     * makes that creation happen once.
     */
    static class Holder {
        public static i INSTANCE = new i();
    }

}
