/*
 * Typed server reply whose ResultBase payload is a list of NewTaskEntity items.
 */
package com.dalbevex.home.entity.signingpetHouse.newTask;

import com.dalbevex.common.entity.ResultBase;

import java.util.List;

public class NewTaskTEntity extends ResultBase<List<NewTaskEntity>> {
}
