/*
 * Pairs an integer value with an optional integer threshold, with circe-derived JSON encoding and
 * decoding.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

case class MetricsSummary(value: Int, threshold: Option[Int])

object MetricsSummary {
  implicit lazy val encoder: Encoder[MetricsSummary] = deriveEncoder[MetricsSummary]
  /**
   * The derived decoder reads a missing or null threshold field as None.
   */
  implicit lazy val decoder: Decoder[MetricsSummary] = deriveDecoder[MetricsSummary]
}
