// Stand-in for Minecraft 1.21's chat components. No language files are loaded, so a translatable
// component shows its key; a coloured one shows its colour before its text.
package net.minecraft.network.chat

interface Component {
    companion object {
        @JvmStatic
        fun translatable(key: String) = MutableComponent(key)
    }
}

class MutableComponent(private val text: String) : Component {
    private val siblings = mutableListOf<Component>()
    private var color: Int? = null

    fun append(sibling: Component) = apply { siblings += sibling }
    fun append(text: String) = append(MutableComponent(text))
    fun withColor(color: Int) = apply { this.color = color }

    override fun toString() = (color?.let { "[#%06x] ".format(it) } ?: "") + text + siblings.joinToString("")
}
