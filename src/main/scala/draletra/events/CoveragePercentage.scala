/*
 * Wraps a Double as a value class that circe reads and writes as a bare JSON number.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class CoveragePercentage(value: Double) extends AnyVal

object CoveragePercentage {
  /**
   * NaN or infinite values encode as JSON null instead of failing.
   */
  implicit lazy val encoder: Encoder[CoveragePercentage] = a => Json.fromDoubleOrNull(a.value)
  implicit lazy val decoder: Decoder[CoveragePercentage] = Decoder.decodeDouble.map(CoveragePercentage.apply)
}
