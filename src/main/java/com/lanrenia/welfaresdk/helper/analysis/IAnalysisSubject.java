/*
 * Observer interface plus registration, so a subject can stand wherever an observer is expected.
 */
package com.lanrenia.welfaresdk.helper.analysis;

/**
 * 数据上报被观察者：把每个事件分发给订阅的观察者
 */
public interface IAnalysisSubject extends IBaseAnalysisObserver {

    void subscribeAnalysis(IBaseAnalysisObserver observer);
}
