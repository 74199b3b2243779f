package app.ui.popup;

import zalvidex.bean.NewCountryBean;

public interface ShareViewCallback {

    void onCancel();

    void onConfirm();

    boolean canShare();

    void onPageLoaded();

    void onReset();

    void onDismiss();

    void onEnabledChanged(boolean enabled);

    boolean isSharing();

    void onClear();

    void onDataUpdated(String videoPath, String shareText);

    void onStart();

    void onStop();

    void onBack();

    void onRetry();

    void onClose();

    void onResume();

    void onPause();

    void onLoadingChanged(boolean isLoading);

    void onProgress(int progress);

    void onTabSelected(int tabIndex);

    void onFlagChanged(boolean show);

    void onOptionChanged(boolean enabled);

    void onFinish();

    void onIndexChanged(int index);

    void onLinkReady(String url);

    void onScaleChanged(float startScale, float endScale);

    void onWarningTimeout();

    void onItemSelected(String item, int position);

    void onStateChanged(boolean isLoading);

    void onCountChanged(int count);

    void onZoneSelected(NewCountryBean.ZoneListBean selectedZone);

    void onSelectChanged(boolean  isSelected);

    void onShareData(String subject, String text, int itemIndex, int position, String itemName);

    void onNext();

    void onVisibilityChanged(boolean visible);
}
