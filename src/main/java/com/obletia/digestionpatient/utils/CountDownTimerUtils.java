/*
 * Wraps an RxJava interval as a restartable 60-second countdown. Callbacks are set through chained
 * setters and captured when start subscribes, so they must be set before start; later changes
 * affect only the next start. The disposable field is the only state start and stop share, and it
 * keeps at most one countdown running per instance.
 */
package com.obletia.digestionpatient.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 倒计时：start 后每秒在主线程回调一次剩余秒数（60 到 1），结束时回调 onComplete；stop 取消。
 */
public class CountDownTimerUtils {

    public static final int SECONDS = 60;

    /**
     * No-op defaults let start run even if a setter was skipped; errors are only printed.
     */
    private Consumer<Long> onNext = seconds -> { };
    private Action onComplete = () -> { };
    private Consumer<Throwable> onError = Throwable::printStackTrace;
    private Disposable disposable;

    public static CountDownTimerUtils create() {
        return new CountDownTimerUtils();
    }

    public CountDownTimerUtils setOnNext(Consumer<Long> onNext) {
        this.onNext = onNext;
        return this;
    }

    public CountDownTimerUtils setOnComplete(Action onComplete) {
        this.onComplete = onComplete;
        return this;
    }

    public CountDownTimerUtils setOnError(Consumer<Throwable> onError) {
        this.onError = onError;
        return this;
    }

    public CountDownTimerUtils build() {
        return this;
    }

    /** 从头开始倒计时（正在进行的倒计时先取消） */
    public void start() {
        stop();
        // intervalRange emits ticks 0 to 59, the first at once and then one per second; the map
        // turns tick 0 into 60 and tick 59 into 1.
        disposable = Observable.intervalRange(0, SECONDS, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long tick) {
                        return SECONDS - tick;
                    }
                })
                .subscribe(onNext, onError, onComplete);
    }

    public void stop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
