/*
 * Room database holding only the cart table, at schema version 1, exposing CartDao.
 */
package com.dalravan.tfd.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [CartItemEntity::class], version = 1, exportSchema = false)
abstract class TfdDatabase : RoomDatabase() {
    abstract fun cartDao(): CartDao
}
