/*
 * Wraps a content list of QuestionNaireItem; null until set.
 */
package com.calvenix.yanxun.model.bean;

import java.util.List;

public class CourseQuestionNaire {
    private List<QuestionNaireItem> content;

    public List<QuestionNaireItem> getContent() {
        return content;
    }
}
