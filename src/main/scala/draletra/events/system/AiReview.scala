/*
 * Defines the event payloads for requesting, withdrawing and summarising an AI review of a pull
 * request. Each payload is paired with circe JSON codecs derived from its constructor fields and
 * with a fixed routing key. Requested and Unrequested carry identical fields, so only their type
 * and routing key tell them apart.
 */
package draletra.events.system

import draletra.events._
import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}

object AiReview {

  final case class Requested(repositoryId: ProjectId, pullRequestNumber: Int, timestamp: Timestamp)
      extends EventPayload

  object Requested {
    implicit lazy val encoder: Encoder[Requested] = deriveEncoder
    implicit lazy val decoder: Decoder[Requested] = deriveDecoder

    /**
     * The key is a constant, so every Requested event gets the same key whatever its repository or
     * pull request number.
     */
    implicit lazy val routingKeyProvider: RoutingKeyProvider[Requested] = new RoutingKeyProvider[Requested] {
      def routingKey: String = "system.aireview.requested"
    }
  }

  final case class Unrequested(repositoryId: ProjectId, pullRequestNumber: Int, timestamp: Timestamp)
      extends EventPayload

  object Unrequested {
    implicit lazy val encoder: Encoder[Unrequested] = deriveEncoder
    implicit lazy val decoder: Decoder[Unrequested] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[Unrequested] = new RoutingKeyProvider[Unrequested] {
      def routingKey: String = "system.aireview.unrequested"
    }
  }

  final case class UnifiedSummary(provider: String,
                                  organizationId: OrganizationId,
                                  organizationName: String,
                                  projectId: ProjectId,
                                  projectName: ProjectName,
                                  pullRequestNumber: PullRequestNumber,
                                  headSha: String,
                                  coverageInformation: Option[CoverageInformation],
                                  analysisSummary: Option[AnalysisSummary],
                                  timestamp: Timestamp)
      extends EventPayload {

    /**
     * This is computed in the class body rather than passed to the constructor, so the derived
     * codecs neither write nor read it. It is None when analysisSummary is None or when it holds
     * no falsePositiveSummary.
     */
    val falsePositives: Option[FalsePositiveSummary] = analysisSummary.flatMap(_.falsePositiveSummary)
  }

  object UnifiedSummary {
    implicit lazy val encoder: Encoder[UnifiedSummary] = deriveEncoder
    implicit lazy val decoder: Decoder[UnifiedSummary] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[UnifiedSummary] = new RoutingKeyProvider[UnifiedSummary] {
      def routingKey: String = "system.aireview.unifiedSummary"
    }
  }

}
