/*
 * One questionnaire item, Serializable, with a nested OptionsBean list. Only fileString and each
 * option's select have setters, so they are the values a caller can change in place.
 */
package com.calvenix.yanxun.model.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionNaireItem implements Serializable {
    private String type;
    private String isRequired;
    private String title;
    private String answer;
    private List<OptionsBean> options;
    private String fileString;

    public String getType() {
        return type;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public String getFileString() {
        return fileString;
    }

    public void setFileString(String fileString) {
        this.fileString = fileString;
    }

    /**
     * Must be Serializable too: serializing an item walks its options list, and a non-Serializable
     * element would throw NotSerializableException.
     */
    public static class OptionsBean implements Serializable {
        private String opId;
        private String title;
        /**
         * A primitive boolean, so an option never set reads as false.
         */
        private boolean select;

        public String getOpId() {
            return opId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
