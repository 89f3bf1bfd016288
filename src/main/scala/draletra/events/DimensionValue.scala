/*
 * Holds string dimension labels with one Double value, and derives circe JSON codecs for them.
 */
package draletra.events

import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

case class DimensionValue(dimensions: Map[String, String], value: Double)

object DimensionValue {
  /**
   * Derived codecs use the field names dimensions and value as JSON keys.
   */
  implicit lazy val encoder: Encoder[DimensionValue] = deriveEncoder
  implicit lazy val decoder: Decoder[DimensionValue] = deriveDecoder
}
