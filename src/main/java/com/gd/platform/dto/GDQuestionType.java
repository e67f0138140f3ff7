package com.gd.platform.dto;

/**
 * A customer-service question type: its shown name and the value sent to the server.
 */
public class GDQuestionType {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
