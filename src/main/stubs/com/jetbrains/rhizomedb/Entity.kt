// Stand-in for JetBrains' rhizomedb: all entities in one list.
package com.jetbrains.rhizomedb

import kotlin.reflect.KProperty1

val entities = mutableListOf<Entity>()

abstract class Entity {
  init {
    // Every entity is registered when constructed and is never removed.
    entities.add(this)
  }
}

/**
 * Returns the earliest created match, or null.
 */
inline fun <reified E : Entity, V> lookupOne(attribute: KProperty1<E, V>, value: V) =
  entities.filterIsInstance<E>().firstOrNull { attribute.get(it) == value }
