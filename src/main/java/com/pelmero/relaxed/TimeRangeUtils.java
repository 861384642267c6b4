package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import java.util.List;

public class TimeRangeUtils {

    public static long totalCoveredDuration(@NonNull List<MediaTimeRange> mediaTimeRanges){
        // Merges overlapping ranges in list order and sums the merged lengths
        long mergedStartTime = -1;
        long mergedEndTime = -1;
        long coveredDuration = 0;
        for (MediaTimeRange range : mediaTimeRanges) {
            if(mergedStartTime == -1){
                if(range.getLength() > 0){
                    mergedStartTime = range.getStartTime();
                    mergedEndTime = range.getEndTime();
                }
            }else {
                if(range.getStartTime() <= mergedEndTime){
                    if(range.getEndTime() > mergedEndTime){
                        mergedEndTime = range.getEndTime();
                    }
                }else {
                    coveredDuration += mergedEndTime - mergedStartTime;
                    if(range.getLength() <= 0){
                        mergedStartTime = -1;
                        mergedEndTime = -1;
                    }else {
                        mergedStartTime = range.getStartTime();
                        mergedEndTime = range.getEndTime();
                    }
                }
            }
        }
        if(mergedStartTime >=0 && mergedEndTime > mergedStartTime){
            return coveredDuration + mergedEndTime - mergedStartTime;
        }else {
            return coveredDuration;
        }
    }


    /**
     * find the max end time for media time ranges. return Zero if time ranges are empty or all the start times are larger than zero
     * Assume time ranges are sorted
     */
    public static long maxEndTime(@NonNull List<MediaTimeRange> mediaTimeRanges){
        long endTime = 0;

        for (int i = 0, size = mediaTimeRanges.size(); i < size; i++){
            MediaTimeRange range = mediaTimeRanges.get(i);
            if(range.getStartTime() > endTime){
                break;
            }
            if(range.getEndPosition() > endTime){
                endTime = range.getEndPosition();
            }
        }
        return endTime;
    }
}
