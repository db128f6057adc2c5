/*
 * Lombok data class for one task: code, display name, reward score and a completion flag.
 */
package com.dalbevex.home.entity.signingpetHouse.newTask;

import lombok.Data;

/**
 * 积分任务
 */
@Data
public class NewTaskEntity {

    //任务编码，如 task_daily_sign_in
    private String code;

    private String name;

    //奖励积分
    private int score;

    //是否已完成
    private boolean done;
}
