// Stand-in for Minecraft 1.21's ResourceLocation: a namespaced id such as minecraft:air.
package net.minecraft.resources

class ResourceLocation private constructor(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        /** Parses "namespace:path", or "path" in the minecraft namespace, throwing on any character Minecraft rejects. */
        @JvmStatic
        fun parse(id: String): ResourceLocation {
            val namespace = id.substringBefore(':', "minecraft")
            val path = id.substringAfter(':')
            // ":path" throws here; Minecraft reads an empty namespace as minecraft.
            require(namespace.matches(Regex("[a-z0-9_.-]+")) && path.matches(Regex("[a-z0-9_./-]+"))) {
                "Non [a-z0-9_.-] character in namespace or path of location: $id"
            }
            return ResourceLocation(namespace, path)
        }
    }
}
