package com.pelrenor.bean;

/**
 * Fonts offered by the text editor.
 */
public class TextFontBean {

    /**
     * One font: file is its asset path (null for the default font).
     */
    public static class ListBean {
        private int id;
        private String name;
        private String file;
        private boolean select;

        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getFile() {
            return file;
        }
        public void setFile(String file) {
            this.file = file;
        }
        public boolean isSelect() {
            return select;
        }
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
