/*
 * Defines the JSON shape and routing key of each metric event in the system namespace. Each
 * payload is a case class that extends EventPayload. Its companion object holds a circe encoder
 * and decoder derived from the field list, plus a RoutingKeyProvider that returns one fixed key.
 * Because these instances sit in the companion objects, implicit search finds them for any code
 * that asks for a codec or key of that type. MetricEntry carries one value, AggregationMetricEntry
 * carries a list of values, and the other types are requests that hold only an organization and a
 * time.
 */
package draletra.events.system

import draletra.events._
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

/**
 * All keys in this object start with "system.metric." followed by a name close to the class name.
 * AIOpenIssuesRequest maps to "aiOpenIssuesRequest", so the key is not simply the class name with
 * a lowercase first letter.
 */
object Metric {

  /**
   * The value is encoded as a JSON number. Circe writes NaN and infinities as null, which the
   * derived decoder reads back as NaN, so an infinity does not round-trip.
   */
  final case class MetricEntry(organizationId: OrganizationId,
                               repositoryId: Option[ProjectId],
                               metric: String,
                               value: Double,
                               dimensions: Map[String, String],
                               timestamp: Timestamp)
      extends EventPayload

  object MetricEntry {
    /**
     * The derived codecs use the case class field names as JSON keys, so renaming a field changes
     * the wire format for both writers and readers.
     */
    implicit lazy val encoder: Encoder[MetricEntry] = deriveEncoder
    /**
     * A missing or null repositoryId decodes as None. The dimensions map is read from a JSON
     * object with string values.
     */
    implicit lazy val decoder: Decoder[MetricEntry] = deriveDecoder

    /**
     * Being lazy, the key provider and codecs are built only on first use, not when the companion
     * object is loaded.
     */
    implicit lazy val routingKeyProvider: RoutingKeyProvider[MetricEntry] = new RoutingKeyProvider[MetricEntry] {
      def routingKey: String = "system.metric.metricEntry"
    }
  }

  /**
   * Carries one metric with several values instead of the single Double in MetricEntry.
   */
  final case class AggregationMetricEntry(organizationId: OrganizationId,
                                          repositoryId: Option[ProjectId],
                                          metric: String,
                                          values: List[DimensionValue],
                                          timestamp: Timestamp)
      extends EventPayload

  object AggregationMetricEntry {
    implicit lazy val encoder: Encoder[AggregationMetricEntry] = deriveEncoder
    /**
     * Derivation needs a Decoder[DimensionValue], plus instances for the id and timestamp types,
     * to be in implicit scope at this point, or this line does not compile.
     */
    implicit lazy val decoder: Decoder[AggregationMetricEntry] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[AggregationMetricEntry] =
      new RoutingKeyProvider[AggregationMetricEntry] {
        def routingKey: String = "system.metric.aggregationMetricEntry"
      }
  }

  /**
   * The request types from here to the end of the file carry no metric name. The payload type and
   * its routing key alone say which figure is asked for.
   */
  final case class OpenIssuesRequest(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload

  object OpenIssuesRequest {
    implicit lazy val encoder: Encoder[OpenIssuesRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[OpenIssuesRequest] = deriveDecoder

    /**
     * This key must match exactly what consumers bind to. A typo here compiles but routes the
     * message nowhere it is expected.
     */
    implicit lazy val routingKeyProvider: RoutingKeyProvider[OpenIssuesRequest] =
      new RoutingKeyProvider[OpenIssuesRequest] {
        def routingKey: String = "system.metric.openIssuesRequest"
      }
  }

  /**
   * Has the same two fields as OpenIssuesRequest, so the JSON bodies look alike. Only the routing
   * key tells them apart.
   */
  final case class LinesOfCodeRequest(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload
  object LinesOfCodeRequest {
    implicit lazy val encoder: Encoder[LinesOfCodeRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[LinesOfCodeRequest] = deriveDecoder
    implicit lazy val routingKeyProvider: RoutingKeyProvider[LinesOfCodeRequest] =
      new RoutingKeyProvider[LinesOfCodeRequest] {
        def routingKey: String = "system.metric.linesOfCodeRequest"
      }
  }

  /**
   * The JSON carries no separate issue or line counts, only the organization and a time.
   */
  final case class IssuesByKlocRequest(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload
  object IssuesByKlocRequest {
    implicit lazy val encoder: Encoder[IssuesByKlocRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[IssuesByKlocRequest] = deriveDecoder
    implicit lazy val routingKeyProvider: RoutingKeyProvider[IssuesByKlocRequest] =
      new RoutingKeyProvider[IssuesByKlocRequest] {
        def routingKey: String = "system.metric.issuesByKlocRequest"
      }
  }

  /**
   * Asks about the organization as a whole. The per-repository variant below adds a repository and
   * a total.
   */
  final case class RepositoriesInDraletraRequest(organizationId: OrganizationId, timestamp: Timestamp)
      extends EventPayload
  object RepositoriesInDraletraRequest {
    implicit lazy val encoder: Encoder[RepositoriesInDraletraRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[RepositoriesInDraletraRequest] = deriveDecoder
    implicit lazy val routingKeyProvider: RoutingKeyProvider[RepositoriesInDraletraRequest] =
      new RoutingKeyProvider[RepositoriesInDraletraRequest] {
        def routingKey: String = "system.metric.repositoriesInDraletraRequest"
      }
  }

  /**
   * repositoryId is a plain Long here, not the ProjectId used by the metric entries, so it is
   * encoded as a bare JSON number. repositoriesInDraletraTotal travels with each per-repository
   * request.
   */
  final case class RepositoriesInDraletraRepositoryRequest(organizationId: OrganizationId,
                                                         repositoryId: Long,
                                                         repositoriesInDraletraTotal: Long,
                                                         timestamp: Timestamp)
      extends EventPayload

  object RepositoriesInDraletraRepositoryRequest {

    /**
     * Both Long fields are written as JSON numbers.
     */
    implicit lazy val encoder: Encoder[RepositoriesInDraletraRepositoryRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[RepositoriesInDraletraRepositoryRequest] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[RepositoriesInDraletraRepositoryRequest] =
      new RoutingKeyProvider[RepositoriesInDraletraRepositoryRequest] {
        def routingKey: String = "system.metric.repositoriesInDraletraRepositoryRequest"
      }
  }

  /**
   * Carries the same fields as OpenIssuesRequest but is a separate type with its own key, so each
   * can be routed and handled on its own.
   */
  final case class AIOpenIssuesRequest(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload

  object AIOpenIssuesRequest {
    implicit lazy val encoder: Encoder[AIOpenIssuesRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[AIOpenIssuesRequest] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[AIOpenIssuesRequest] =
      new RoutingKeyProvider[AIOpenIssuesRequest] {
        def routingKey: String = "system.metric.aiOpenIssuesRequest"
      }
  }

  /**
   * The covered, coverable and percentage requests below are independent messages. Nothing here
   * links or orders them.
   */
  final case class CoveredLinesRequest(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload

  object CoveredLinesRequest {
    implicit lazy val encoder: Encoder[CoveredLinesRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[CoveredLinesRequest] = deriveDecoder
    implicit lazy val routingKeyProvider: RoutingKeyProvider[CoveredLinesRequest] =
      new RoutingKeyProvider[CoveredLinesRequest] {
        def routingKey: String = "system.metric.coveredLinesRequest"
      }
  }

  /**
   * Has the same fields and codec shape as the other organization-level requests.
   */
  final case class CoverableLinesRequest(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload

  object CoverableLinesRequest {

    implicit lazy val encoder: Encoder[CoverableLinesRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[CoverableLinesRequest] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[CoverableLinesRequest] =
      new RoutingKeyProvider[CoverableLinesRequest] {
        def routingKey: String = "system.metric.coverableLinesRequest"
      }
  }

  /**
   * The request holds no numbers. Any percentage would have to be computed by whoever handles this
   * key.
   */
  final case class CoveragePercentageRequest(organizationId: OrganizationId, timestamp: Timestamp)
      extends EventPayload

  object CoveragePercentageRequest {

    implicit lazy val encoder: Encoder[CoveragePercentageRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[CoveragePercentageRequest] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[CoveragePercentageRequest] =
      new RoutingKeyProvider[CoveragePercentageRequest] {
        def routingKey: String = "system.metric.coveragePercentageRequest"
      }
  }

  /**
   * Pairs with TotalFilesRequest only by name; the two are sent and routed separately.
   */
  final case class FilesWithCoverageRequest(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload

  object FilesWithCoverageRequest {

    implicit lazy val encoder: Encoder[FilesWithCoverageRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[FilesWithCoverageRequest] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[FilesWithCoverageRequest] =
      new RoutingKeyProvider[FilesWithCoverageRequest] {
        def routingKey: String = "system.metric.filesWithCoverageRequest"
      }
  }

  final case class TotalFilesRequest(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload

  object TotalFilesRequest {

    implicit lazy val encoder: Encoder[TotalFilesRequest] = deriveEncoder
    implicit lazy val decoder: Decoder[TotalFilesRequest] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[TotalFilesRequest] =
      new RoutingKeyProvider[TotalFilesRequest] {
        // The last key in the file keeps the shared "system.metric." prefix.
        def routingKey: String = "system.metric.totalFilesRequest"
      }
  }
}
