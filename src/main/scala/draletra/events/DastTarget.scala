/*
 * Describes a scan target and derives circe JSON codecs that read and write it as an object keyed
 * by its field names.
 */
package draletra.events

import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

case class DastTarget(url: String,
                      `type`: DastTargetType.Value,
                      apiDefinitionUrl: Option[String],
                      apiAuthHeaderNames: Option[Seq[String]])

object DastTarget {
  /**
   * None options encode as JSON null, and decoding accepts either null or missing keys for them.
   */
  implicit lazy val encoder: Encoder[DastTarget] = deriveEncoder
  implicit lazy val decoder: Decoder[DastTarget] = deriveDecoder
}
