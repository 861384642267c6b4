package com.pelmero.relaxed;

import android.content.Context;

public class ResourceListView extends BasePresenter<EmotListPresenter> implements ItemMarker {

    public final EmotionDataManager emotionDataManager = EmotionDataManager.getInstance();

    public ResourceListView(Context context) {
        super(context);
    }

    public void loadEmotions(int categoryId) {
        subscribe(RxChainBuilder.just(categoryId)
                .map(emotionDataManager::getEmotions)
                .compose(RxSchedulers.getInstance().ioToMain())
                .subscribe(list -> getView().onEmotionsLoaded(list))
        );
    }

    /**
     * Position of the first static template in the list of both tabs (dynamic ones come first).
     */
    public int getSecondTabStart() {
        return emotionDataManager.getEmotions(1).size();
    }

    public int getVipLimit() {
        return emotionDataManager.getVipCount();
    }
}
