package app.base;

/**
 * <p><b>BackStackListener</b> <br/>
 * 외부 BackStack 변경 이력을 알고자 할 경우에 사용한다<br/>
 */
public interface BackStackListener {

    /**
     * Both callbacks must be implemented, and each receives the entry and an index.
     */
    void onBackStackPushed(BackStackEntry se, int index);

    void onBackStackPopped(BackStackEntry se, int index);
}
