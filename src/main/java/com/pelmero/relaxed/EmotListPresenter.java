/*
 * View callback that receives the loaded list of EmotionBean items.
 */
package com.pelmero.relaxed;

import com.pelmero.relaxed.bean.EmotionBean;

import java.util.List;

public interface EmotListPresenter extends BaseView {
    void onEmotionsLoaded(List<EmotionBean> emotList);
}
