// Stand-in for Minecraft 1.21's NBT: compound, list and string tags, with plain values inside a
// compound in place of Minecraft's numeric tags.
package net.minecraft.nbt

interface Tag {
    val asString: String get() = toString()

    companion object {
        const val TAG_STRING: Byte = 8
        const val TAG_COMPOUND: Byte = 10
    }
}

class CompoundTag : Tag {
    private val values = HashMap<String, Any>()

    fun putString(key: String, value: String) { values[key] = value }
    fun putInt(key: String, value: Int) { values[key] = value }
    fun putBoolean(key: String, value: Boolean) { values[key] = value }
    fun putDouble(key: String, value: Double) { values[key] = value }
    fun put(key: String, tag: Tag) = values.put(key, tag)

    // A missing key, or one of another type, reads as the type's zero, as in Minecraft.
    fun getString(key: String) = values[key] as? String ?: ""
    fun getInt(key: String) = values[key] as? Int ?: 0
    fun getBoolean(key: String) = values[key] as? Boolean ?: false
    fun getDouble(key: String) = values[key] as? Double ?: 0.0
    /**
     * The type is ignored here; Minecraft returns an empty list when the stored list holds another
     * tag type.
     */
    fun getList(key: String, type: Int) = values[key] as? ListTag ?: ListTag()
}

class ListTag(private val tags: MutableList<Tag> = mutableListOf()) : Tag, MutableList<Tag> by tags

class StringTag private constructor(override val asString: String) : Tag {
    companion object {
        @JvmStatic
        fun valueOf(value: String) = StringTag(value)
    }
}
