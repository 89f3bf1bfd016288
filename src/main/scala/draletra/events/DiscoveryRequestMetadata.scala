/*
 * Holds a timestamp, request type, optional branch-name and PR-number sets, and a forced flag,
 * with circe JSON codecs derived from these fields.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

case class DiscoveryRequestMetadata(timestamp: Timestamp,
                                    requestType: RequestType.Value,
                                    branches: Option[Set[String]],
                                    prs: Option[Set[Long]],
                                    forced: Boolean)

object DiscoveryRequestMetadata {
  /**
   * Derivation compiles only if implicit codecs for Timestamp and RequestType.Value are in scope.
   */
  implicit lazy val encoder: Encoder[DiscoveryRequestMetadata] = deriveEncoder
  implicit lazy val decoder: Decoder[DiscoveryRequestMetadata] = deriveDecoder
}
