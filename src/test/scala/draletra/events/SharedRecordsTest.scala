/*
 * Round-trips the shared record types that events carry and pins down a few JSON shapes. Absent
 * optional fields encode as null. A missing optional key decodes to None, while a missing required
 * one fails. A ToolFailure is wrapped in an object keyed by its case name, and a header map
 * becomes a plain JSON object.
 */
package draletra.events

import draletra.events.Checks._
import io.circe.Json
import io.circe.parser.{decode, parse}
import io.circe.syntax._
import org.junit.jupiter.api.Assertions.{assertEquals, assertTrue}
import org.junit.jupiter.api.Test

class SharedRecordsTest {
  /**
   * Reused in Coverage and CoverageInformation, so each of their summary slots holds a value with
   * every field set.
   */
  private val summary = CoverageSummary(100, 80, BigDecimal("80.0"), Some(MetricQualityGrade.Good))
  private val issues = IssuesSummary(3, Some(5), Some("Warning"))

  /**
   * Only equality after decoding is asserted here; the JSON that each roundTrip returns is
   * dropped.
   */
  @Test def recordsRoundTrip(): Unit = {
    roundTrip(Actor(Email("a@example.com"), Seq(Role.RepositoryRead, Role.OrganizationAdmin), isDraletraAdmin = false))
    roundTrip(Analysis(Some(issues), None, Some(MetricsSummary(2, None)), None, Some(FalsePositiveSummary(4, 1))))
    roundTrip(AnalysisSummary(Some(issues), None, None, None, Some(MetricsSummary(1, Some(2)))))
    roundTrip(Coverage(CommitUUId("d"), "main", PullRequestId(1), CommitId(2), CommitUUId("s"), summary, CommitUUId("t"),
      CommitId(3), None, Some(summary), Some(1.5), summary, None))
    roundTrip(CoverageInformation(CommitUUId("d"), "main", PullRequestId(1), CommitId(2), CommitUUId("s"), summary,
      CommitUUId("t"), CommitId(3), Some(summary), None, None, summary, Some(2.0)))
    roundTrip(CoverageResult(10, 5, Some(BigDecimal(50)), Some(CoverageGrade.PASSED)))
    roundTrip(DastTarget("https://example.com", DastTargetType.GraphQL, None, Some(Seq("Authorization"))))
    roundTrip(DimensionValue(Map("language" -> "Scala"), 2.5))
    roundTrip(DiscoveryPhase(now, now, QueueItemId(1), RequestType.Selective, Some(Set("main")), Some(Set(4L)),
      PlanValue(2), 0, forced = true))
    roundTrip(DiscoveryRequestMetadata(now, RequestType.FullScan, None, None, forced = false))
    roundTrip(EnrichedExamples(Some(List("good")), None))
    roundTrip(FalsePositives("gh", OrganizationId(1), "org", ProjectId(2), ProjectName("p"), PullRequestNumber(3),
      "sha", Some(issues), None, None, None, Some(FalsePositiveSummary(1, 0))))
    roundTrip(FullCommitIssue("Security", Some(80), 50))
    roundTrip(Gates(QualityGate(Some(IssueThreshold(Some(2), Some("Error"))), None, Some(10), Some(60.5), None, None)))
    roundTrip(Grade(CommitGrade.Awesome, Message("title", "text")))
    roundTrip(OriginalParameter("max", Some("limit")))
    roundTrip(Subscription(SubscriptionId(9), PaymentPlan("monthly", Some(true), DraletraProduct.Coverage)))
    roundTrip(PullRequestOverview(Some(1)))
    roundTrip(RemoteUser("1", "octo", "octo@example.com"))
    roundTrip(AnalysisQueueOrganizationStatus(OrganizationId(1), List(AnalysisQueueJobsCount(ServerType.Dedicated, 2, 1))))
  }

  @Test def optionalAndRequiredFields(): Unit = {
    // None is written as an explicit null rather than by dropping the key; comparing parsed JSON
    // keeps the check independent of spacing.
    assertEquals(parse("""{"value":2,"threshold":null}"""), Right(MetricsSummary(2, None).asJson))
    assertEquals(Right(FullCommitIssue("Security", None, 50)),
      decode[FullCommitIssue]("""{"patternInfoCategory":"Security","falsePositiveThreshold":50}"""))
    // Without the third field, which is not an Option, decode returns a Left.
    assertTrue(decode[FullCommitIssue]("""{"patternInfoCategory":"Security"}""").isLeft)
  }

  @Test def toolFailureAndAuthHeaderShapes(): Unit = {
    // Typed as ToolFailure so that the sum type's codec is used, which nests the fields under the
    // case name MissingPlugin.
    assertEquals(parse("""{"MissingPlugin":{"name":"eslint"}}"""),
      Right(roundTrip[ToolFailure](ToolFailure.MissingPlugin("eslint"))))
    val headers = Map(DastTargetApiAuthHeaders.Name("Authorization") -> DastTargetApiAuthHeaders.Value("Bearer x"))
    // Header Name keys become JSON object keys and Values become bare strings, with no wrapper
    // objects.
    assertEquals(Json.obj("Authorization" -> Json.fromString("Bearer x")), roundTrip(headers))
  }
}
