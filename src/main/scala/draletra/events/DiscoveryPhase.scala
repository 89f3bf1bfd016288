/*
 * Holds one discovery phase of a queued request as an immutable value, with circe JSON codecs
 * derived from its fields.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

case class DiscoveryPhase(startTime: Timestamp,
                          endTime: Timestamp,
                          queueItemId: QueueItemId,
                          requestType: RequestType.Value,
                          branches: Option[Set[String]],
                          prs: Option[Set[Long]],
                          planValue: PlanValue,
                          retries: Int,
                          forced: Boolean)

object DiscoveryPhase {
  /**
   * Derivation needs codecs for every field type in implicit scope, and lazy defers building them
   * until first use.
   */
  implicit lazy val encoder: Encoder[DiscoveryPhase] = deriveEncoder[DiscoveryPhase]
  implicit lazy val decoder: Decoder[DiscoveryPhase] = deriveDecoder[DiscoveryPhase]
}
