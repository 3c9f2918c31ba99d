package app.optional.upgrade

/**
 * Which path closed the upgrade check dialog, a button or a cancel gesture.
 */
enum class UpgradeDialogAction {
    /**
     * 确认按钮
     */
    CONFIRM,

    /**
     * 取消按钮
     */
    CANCEL
}
