/*
 * Plain holder for one site notice, with accessors generated by Lombok.
 */
package com.example.message.entity.systemMessage;

import lombok.Data;

/**
 * 站内情报：标题 message、正文 text、时间 time
 */
@Data
public class SyatemMessageEntity {
    private String message;
    private String text;
    private String time;
}
