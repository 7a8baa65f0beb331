/*
 * Describes a font loaded from a resource id by value: equality and hashing cover the id, weight,
 * style and variation settings.
 */
package unnamed

class ResourceFont(
  @JvmField val resId: Int,
  @JvmField val weight: FontWeightValue,
  @JvmField val style: Int,
  @JvmField val variationSettings: VariationSettings
) : FontDescriptor {
  override fun getWeight(): FontWeightValue = weight
  override fun getStyle___LCdwA(): Int = style
  /**
   * Always 0; toString always reports Blocking.
   */
  override fun getLoadingStrategy_PKNRLFQ(): Int = 0
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (!(other is ResourceFont)) return false
    val font = (other as ResourceFont)
    if (this.resId != font.resId) return false
    if (!(this.weight == font.weight)) return false
    return if (this.style != font.style) false else this.variationSettings == font.variationSettings
  }

  /**
   * Combines id and weight as (resId * 31 + weight) * 31, mixes in style, and adds the hash of the
   * variation settings.
   */
  override fun hashCode(): Int =
    RuntimeHelpers.mixHash(0,
        RuntimeHelpers.mixHash(style,
            (resId * 31 + weight.weight) * 31,
            31),
        31) + variationSettings.settings.hashCode()

  override fun toString(): String =
    "ResourceFont(resId=$resId, weight=" + weight + ", style=" + FontStyleNames.describe(style) +
        ", loadingStrategy=Blocking)"
}
