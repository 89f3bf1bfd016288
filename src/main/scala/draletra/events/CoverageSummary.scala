/*
 * Holds a line-coverage result (line counts, a decimal value and an optional quality grade) with
 * circe JSON codecs derived from its fields.
 */
package draletra.events

import io.circe.{Decoder, Encoder}

case class CoverageSummary(coverableLines: Long, coveredLines: Long, value: BigDecimal, grade: Option[MetricQualityGrade.Value])

object CoverageSummary {
  /**
   * Derived codecs use each field name as the JSON key; when decoding, a missing or null grade
   * becomes None.
   */
  implicit lazy val encoder: Encoder[CoverageSummary] = io.circe.generic.semiauto.deriveEncoder[CoverageSummary]
  implicit lazy val decoder: Decoder[CoverageSummary] = io.circe.generic.semiauto.deriveDecoder[CoverageSummary]
}
