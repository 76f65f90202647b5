package com.obvomex.baselibrary.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A text as it was sent for translation, with the language it is written in. */
@Entity(
    tableName = "original_texts",
    indices = [Index(value = ["originalText", "language"], unique = true)]
)
/**
 * Unique on text and language, so each text is stored once per language, and insertOriginalText
 * returns -1 for a repeat.
 */
data class OriginalTextEntity(
    val originalText: String,
    val language: String,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
