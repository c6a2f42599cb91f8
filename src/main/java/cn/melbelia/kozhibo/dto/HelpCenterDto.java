/*
 * Serializable question-and-answer pair, so an entry can be put into an Intent or Bundle extra.
 */
package cn.melbelia.kozhibo.dto;

import java.io.Serializable;

public class HelpCenterDto implements Serializable {
    /**
     * HTML text.
     */
    private String answer;
    private String question;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
