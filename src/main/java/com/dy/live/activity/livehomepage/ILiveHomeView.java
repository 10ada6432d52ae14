package com.dy.live.activity.livehomepage;

/**
 * Callbacks the presenter uses to update the live home page; each implementation may be called
 * only while attached.
 */
interface ILiveHomeView {
    /**
     * 显示错误提示,确认后关闭界面
     */
    void showError(String msg);

    /**
     * 设置房间名称
     *
     * @param roomName 房间名称
     */
    void setRoomName(String roomName);

    /**
     * 设置标题栏审核不通过提示
     *
     * @param failedTitle 不通过提示内容
     * @param isFailed    标识房间名是否审核不通过
     */
    void showFailedTitle(String failedTitle, boolean isFailed);

    /**
     * 确保用户能开播后才能点击界面按钮
     */
    void setLiveReady();

    /**
     * 关闭页面
     */
    void closePage();

}
