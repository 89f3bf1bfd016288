/*
 * Carries line-coverage counts with an optional value and grade, and gives them circe JSON codecs.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

case class CoverageResult(coverableLines: Long, coveredLines: Long, value: Option[BigDecimal], grade: Option[CoverageGrade.Value])

object CoverageResult {
  /**
   * Derived codecs use the field names as JSON keys, so renaming a field changes the wire format.
   */
  implicit lazy val encoder: Encoder[CoverageResult] = deriveEncoder[CoverageResult]
  implicit lazy val decoder: Decoder[CoverageResult] = deriveDecoder[CoverageResult]
}
