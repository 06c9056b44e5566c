/*
 * Holds the hot-question reply as a list of question and answer pairs. Only the inner pair is
 * Serializable, so a single pair can be serialized on its own but the whole reply cannot.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the hot-question list.
 */
public class AskEntity {
    /**
     * No setter exists and nothing here fills it, so it stays null unless written directly; check
     * it before iterating.
     */
    private List<Ask> result;

    public List<Ask> getResult() {
        return result;
    }

    /**
     * One question and its answer.
     */
    public static class Ask implements Serializable {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
