package com.lanrenia.welfaresdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 展示面板（Dialog），装一个 BaseView 页面。由 DisplayBoardManager 通过 (Context) 构造方法反射创建。
 * 生命周期：构造 → 设参数 → bindBaseView → 页面 onCreate → 面板 onCreate → show → onDisplay
 * → onDelayShow（随后一帧）/ 页面 onViewLoadFinish（布局完成后）→ onNewMsg … → 关闭：
 * 从管理器注销 → 页面 onClose → 面板 onDestroy。close()、dismiss() 都走这套关闭流程；
 * 返回键只关闭调用了 setCancelable(true) 的面板（如 HomeDisplay）。
 */
public abstract class DisplayBoard<V extends BaseView> extends Dialog {
    /**
     * Main-looper handler: onDelayShow runs in a later main-thread message, after show has
     * returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DisplayBoardParameter parameter = new DisplayBoardParameter();
    private V baseView;
    private boolean openAnim = true;
    private boolean displayed = false;
    private boolean closed = false;

    public DisplayBoard(Context context) {
        super(context, RHelper.style("sdk7477_Dialog_Fullscreen"));
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // Back does nothing until a subclass calls setCancelable(true).
        setCancelable(false);
    }

    public abstract V bindBaseView();

    public abstract String getTAG();

    public abstract void onCreate();

    public abstract void onDestroy();

    /**
     * 只绑定一次，关闭后仍返回同一个页面
     */
    public V getBaseView() {
        // Bound lazily on first use; after close the same page is returned, not a new one.
        if (baseView == null) {
            baseView = bindBaseView();
        }
        return baseView;
    }

    public DisplayBoardParameter getParameter() {
        return parameter;
    }

    void setParameter(DisplayBoardParameter parameter) {
        // Null is replaced with an empty parameter, so getParameter never returns null.
        this.parameter = parameter == null ? new DisplayBoardParameter() : parameter;
    }

    /**
     * 是否使用打开动画（在构造方法里设置）
     */
    public void showOpenAnim(boolean show) {
        // Takes effect only if set before setUp, which is the only place the window animation is
        // applied.
        openAnim = show;
    }

    /**
     * 由管理器在设好参数后调用
     */
    void setUp() {
        View layoutView = getBaseView().getLayoutView();
        // Passes the root's layout params, which exist only because getLayoutView inflates against
        // a parent.
        setContentView(layoutView, layoutView.getLayoutParams());
        if (openAnim) {
            getWindow().setWindowAnimations(RHelper.style("sdk7477_all_anim_style"));
        }
        // The page's onCreate runs before the board's, so the board can use views the page has
        // already found.
        getBaseView().onCreate();
        onCreate();
    }

    @Override
    public void show() {
        super.show();
        // Later show calls only re-show the window; the layout listener, onDisplay and onDelayShow
        // are set up once per board.
        if (displayed) {
            return;
        }
        displayed = true;
        final View layoutView = getBaseView().getLayoutView();
        layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first pass so onViewLoadFinish fires once, not on every later
                // layout.
                layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!closed) {
                    getBaseView().onViewLoadFinish();
                }
            }
        });
        onDisplay();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    onDelayShow();
                }
            }
        });
    }

    /**
     * 面板显示后立即调用
     */
    public void onDisplay() {
    }

    /**
     * 面板显示后的下一帧调用
     */
    public void onDelayShow() {
    }

    /**
     * 收到消息；值已先存入 getParameter() 的 key 下
     */
    public void onNewMsg(String key, Object value) {
    }

    void receiveMsg(String key, Object value) {
        getParameter().setObjectParameter(key, value);
        onNewMsg(key, value);
    }

    boolean isClosed() {
        return closed;
    }

    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (!closed) {
            // Deregistering first means messages sent from onClose or onDestroy no longer reach
            // this board. A second dismiss skips straight to super.dismiss.
            closed = true;
            DisplayBoardManager.getInstance().remove(this);
            getBaseView().onClose();
            onDestroy();
        }
        super.dismiss();
    }
}
