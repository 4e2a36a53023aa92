/*
 * Builds one output entry per template slot. A filled slot keeps a snapshot of its own media only
 * if that media fits the slot's type and duration rules, and an empty slot borrows compatible
 * media from the filled slots in rotating order. The isCompatible overloads come down to a
 * mime-type check plus a minimum video length.
 */
package com.luck.picture.lib.adapter;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaCopies;
import com.luck.picture.lib.entity.PicDesign;

import java.util.ArrayList;
import java.util.List;

/**
 * 多槽位填充：已选槽位保留自身兼容的媒资，空槽位按轮询方式从已选媒资中挑选兼容项。
 */
public final class RoundRobinFiller {

    private RoundRobinFiller() {
    }

    public static ArrayList<LocalMedia> fill(List<PicDesign> pics) {

        ArrayList<LocalMedia> result = new ArrayList<>();
        ArrayList<LocalMedia> localMediaList = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            PicDesign pic = pics.get(i);
            if (pic.getLocalMedia() != null) {
                localMediaList.add(pic.getLocalMedia());
            }
        }
        // pos is shared across empty slots and moves past each match. With filled media [A, video
        // V], two empty image-only slots both skip V and take A, leaving pos at V for the next
        // slot.
        int pos = 0;
        for (int si = 0; si < pics.size(); si++) {
            PicDesign PicDesign = pics.get(si);
            LocalMedia selected = PicDesign.getLocalMedia();

            if (selected != null) {
                //选中
                LocalMedia slotMedia = null;
                // A filled slot whose own media does not fit yields null rather than borrowing
                // other media.
                if (isCompatible(PicDesign, PicDesign.getLocalMedia())) {
                    slotMedia = LocalMediaCopies.snapshot(PicDesign.getLocalMedia());
                }
                result.add(slotMedia);
                continue;
            }

            LocalMedia matched = null;
            for (int offset = 0; offset < localMediaList.size(); offset++) {
                int tryIdx = (pos + offset) % localMediaList.size();
                LocalMedia candidate = localMediaList.get(tryIdx);
                if (isCompatible(PicDesign, candidate)) {
                    matched = candidate;
                    pos = (tryIdx + 1) % localMediaList.size();
                    break;
                }
            }

            // matched stays null when nothing fits or no slot is filled; the result still gets one
            // entry per slot.
            result.add(LocalMediaCopies.freshForSlot(matched));
        }

        return result;
    }

    public static boolean isCompatible(PicDesign slot, LocalMedia media) {
        return isCompatible(slot.getSlotMimeType(), slot.getMaxDurationSec(), slot.isAllowShorterVideo(), media);
    }

    public static boolean isCompatible(int slotMimeType, double maxDurationSec, LocalMedia media) {
        return isCompatible(slotMimeType, maxDurationSec, false, media);
    }

    public static boolean isCompatible(int slotMimeType, double maxDurationSec, boolean allowShorterVideo, LocalMedia media) {
        if (media == null || !isCompatible(slotMimeType, media.getMimeType())) {
            return false;
        }
        // Unless shorter clips are allowed, a video must last at least the slot length: a 3.5 s
        // slot needs a duration of 3500 or more.
        if (!allowShorterVideo && maxDurationSec > 0 && PictureMimeType.isHasVideo(media.getMimeType())) {
            // 视频时长需达到槽位要求的时长才可放入槽位
            return media.getDuration() >= (long) (maxDurationSec * 1000d);
        }
        return true;
    }

    public static boolean isCompatible(int slotMimeType, String mimeType) {
        // Video slots take only video, all-type slots take anything, and any other slot type takes
        // only non-video media.
        boolean hasVideo = PictureMimeType.isHasVideo(mimeType);
        if (slotMimeType == SelectMimeType.ofVideo()) {
            return hasVideo;
        }
        if (slotMimeType == SelectMimeType.ofAll()) {
            return true;
        }
        return !hasVideo;
    }
}
