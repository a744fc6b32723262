package com.dalravan.tfd.stub

fun main(args: Array<String>) {
}
