/*
 * Integer status codes: none is -1, then start 1, complete 2, fail 3.
 */
package com.torsavio.internal

val noneStatus = -1
val startStatus = 1
val completeStatus = 2
val failStatus = 3
