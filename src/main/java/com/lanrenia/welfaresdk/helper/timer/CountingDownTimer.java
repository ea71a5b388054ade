/*
 * Counts down a fixed number of seconds by observing TimerManagerHelper ticks: each onNotice call
 * receives the elapsed count and derives the remaining time, and a CountDownListener is told
 * either the remaining seconds or that the countdown finished. Instances are set up through
 * Builder, which copies the duration and listener into a new timer.
 */
package com.lanrenia.welfaresdk.helper.timer;

/**
 * 实现了{@link TimerManagerHelper.TimerObserver}提供倒计时间的功能，
 * 只需要做观察者添加进{@link TimerManagerHelper}即可
 */

public class CountingDownTimer implements TimerManagerHelper.TimerObserver {

    //默认倒计时30
    private long time = 30;

    //动态计算剩余倒计时时间
    private long currentTime = 30;

    //是否处于倒计时状态
    private boolean isCountDowning = true;


    //定义一个倒计时监听，外部可以实现这个接口实现相关内容
    private CountDownListener countDownListener;

    /**
     * Remaining time is time minus the elapsed count. With time 30, a count of 28 gives
     * onCount(2), and a count of 30 gives 0, which ends the countdown, fires onFinish and drops
     * the listener. Only an exact zero ends it, and later ticks still update currentTime.
     */
    @Override
    public void onNotice(int count) {

        //当前的时间=限定的时间-已经经过的时间
        currentTime = time- count;
        if (currentTime==0){
            isCountDowning = false;
        }
        if (countDownListener!=null){
            if (isCountDowning){
                countDownListener.onCount(currentTime);
            }else{
                countDownListener.onFinish();
                //结束就清空监听
                countDownListener=null;
            }
        }

    }


    public long getCurrentTime() {
        return currentTime;
    }

    public boolean isCountDowning() {
        return isCountDowning;
    }

    public static class Builder{

        private CountDownListener countDownListener;

        private long count = 30;
        //动态计算剩余倒计时时间
        private long currentCount = 30;

        public Builder() {
        }

        public Builder setTimeSeconds(long count){
            this.count = count;
            this.currentCount=count;
            return this;
        }

        public Builder setCountDownListener(CountDownListener listener){
            this.countDownListener = listener;
            return this;
        }


        /**
         * Every build returns a fresh timer with the countdown flag set and with both time and
         * currentTime starting from the configured seconds, which default to 30.
         */
        public CountingDownTimer build(){
            CountingDownTimer timer = new CountingDownTimer();
            timer.countDownListener = countDownListener;
            timer.isCountDowning=true;
            timer.time=count;
            timer.currentTime = currentCount;
            return timer;
        }
    }

}
