/*
 * Carries a count of queued and running analysis jobs for one server type, with circe JSON codecs
 * derived from its fields.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

case class AnalysisQueueJobsCount(serverType: ServerType.Value, queued: Int, running: Int)

object AnalysisQueueJobsCount {
  /**
   * Derived codecs use the field names as JSON keys and need an implicit codec for
   * ServerType.Value.
   */
  implicit lazy val encoder: Encoder[AnalysisQueueJobsCount] = deriveEncoder[AnalysisQueueJobsCount]
  implicit lazy val decoder: Decoder[AnalysisQueueJobsCount] = deriveDecoder[AnalysisQueueJobsCount]
}
