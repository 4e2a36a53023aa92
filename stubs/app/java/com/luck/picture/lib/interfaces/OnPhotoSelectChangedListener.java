// Stand-in for the album picker's (PictureSelector fork) listener of the slot bar.
package com.luck.picture.lib.interfaces;

import java.util.List;

public interface OnPhotoSelectChangedListener<T> {

    /** The slots or their selection changed. */
    void onChange(List<T> selectData);

    /** A filled slot that was already selected was tapped again. */
    void onPictureClick(T media, int position);
}
