/*
 * Random-tags response whose items accept their id either as a number or as a string.
 */
package com.dalbevex.my.entity;

import java.util.List;

import lombok.Data;

/**
 * 随机标签应答
 */
@Data
public class TagEntity {

    private boolean success;
    private String code;
    private String message;
    private List<Data> data;

    /**
     * Lombok would name this boolean getter isSuccess(); getSuccess() is given explicitly as well.
     */
    public boolean getSuccess() {
        return success;
    }

    @lombok.Data
    public static class Data {
        private int id;
        private String name;
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /** 已选标签（TagList）的 id 是字符串 */
        public void setId(String id) {
            // Integer.parseInt needs a decimal string: "12" becomes 12, while null or "a1" throws
            // NumberFormatException.
            this.id = Integer.parseInt(id);
        }
    }
}
