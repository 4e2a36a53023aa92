// Stand-in for the album picker's (PictureSelector fork) key/value answer of a sandbox copy.
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {

    void onCallback(String srcPath, String resultPath);
}
