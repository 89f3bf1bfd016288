/*
 * Wraps a Double setting and reads and writes it as a bare JSON number with circe.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class GateSetting(value: Double) extends AnyVal

object GateSetting {
  /**
   * NaN or infinite values encode as JSON null instead of failing.
   */
  implicit lazy val encoder: Encoder[GateSetting] = (a: GateSetting) => Json.fromDoubleOrNull(a.value)
  implicit lazy val decoder: Decoder[GateSetting] = Decoder.decodeDouble.map { x =>
    GateSetting(x)
  }
}
