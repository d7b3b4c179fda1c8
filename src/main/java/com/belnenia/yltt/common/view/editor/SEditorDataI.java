/*
 * The contract for editor content: adding images singly, as a list or as an array, building
 * SEditorData lists, and reading emptiness, title and image count.
 */
package com.belnenia.yltt.common.view.editor;

import java.util.List;

public interface SEditorDataI {

    void addImage(String image);

    void addImageList(List<String> list);

    void addImageArray(String[] image);

    List<SEditorData> buildEditData();

    boolean isContentEmpty();

    String getTitleData();

    int getImageCount();

}
