package com.belnenia.yltt.common.view.editor;

/**
 * One block of the rich editor: either text (inputStr) or a picture (imagePath); the other is null.
 */
public class SEditorData {

    private String inputStr;
    private String imagePath;

    public SEditorData(String inputStr, String imagePath) {
        this.inputStr = inputStr;
        this.imagePath = imagePath;
    }

    public String getInputStr() {
        return inputStr;
    }

    public String getImagePath() {
        return imagePath;
    }
}
