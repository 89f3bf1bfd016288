/*
 * Pairs one organization with its list of analysis queue job counts and derives circe JSON codecs,
 * keyed by the case class field names.
 */
package draletra.events

import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

case class AnalysisQueueOrganizationStatus(organizationId: OrganizationId, jobsCount: List[AnalysisQueueJobsCount])

object AnalysisQueueOrganizationStatus {
  /**
   * Derivation needs implicit codecs for OrganizationId and AnalysisQueueJobsCount in scope.
   */
  implicit lazy val encoder: Encoder[AnalysisQueueOrganizationStatus] = deriveEncoder[AnalysisQueueOrganizationStatus]
  implicit lazy val decoder: Decoder[AnalysisQueueOrganizationStatus] = deriveDecoder[AnalysisQueueOrganizationStatus]
}
