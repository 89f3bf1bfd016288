/*
 * Each test builds one event, passes it through Checks.roundTrip and compares Checks.routingKey
 * with a literal key; a few also inspect the JSON itself. Most keys start with system., but
 * integration, SRM and tracking events use their own prefixes, and the case of segments varies by
 * event.
 */
package draletra.events.system

import draletra.events.Checks._
import draletra.events.{Analysis => _, _}
import io.circe.Json
import io.circe.parser.decode
import org.junit.jupiter.api.Assertions.{assertEquals, assertNotEquals, assertTrue}
import org.junit.jupiter.api.Test

import scala.concurrent.duration.DurationInt

/**
 * One representative event of each file of draletra.events.system: it round-trips through its
 * own codecs and gives its routing key.
 */
class EventsTest {
  @Test def account(): Unit = {
    val event = Account.Account.Emails.Updated(AccountId(1), Seq(OrganizationId(2)), Seq("a@example.com"), now)
    roundTrip(event)
    // Every path segment here is lowercase, and the segments are joined by dots.
    assertEquals("system.account.account.emails.updated", routingKey(event))
  }

  @Test def aiReviewUnifiedSummaryReadsFalsePositivesOffItsAnalysisSummary(): Unit = {
    val falsePositives = FalsePositiveSummary(5, 2)
    val event = AiReview.UnifiedSummary("gh", OrganizationId(1), "org", ProjectId(2), ProjectName("p"),
      PullRequestNumber(3), "sha", None, Some(AnalysisSummary(None, Some(falsePositives), None, None, None)), now)
    val json = roundTrip(event)
    assertEquals("system.aireview.unifiedSummary", routingKey(event))
    // The JSON has no top-level falsePositives key, so that value is not encoded as a field of its
    // own.
    assertTrue(json.hcursor.downField("falsePositives").failed)
    // After decoding, falsePositives still equals the summary's value, so it is read off the
    // decoded AnalysisSummary.
    assertEquals(Right(Some(falsePositives)), decode[AiReview.UnifiedSummary](json.noSpaces).map(_.falsePositives))
  }

  /**
   * Analysis here is the one in this package, because the import hides draletra.events.Analysis.
   */
  @Test def analysis(): Unit = {
    val event = Analysis.Worker.Done(now, WorkerId("w-1"), JobId(4), WorkerJobStatus.Timeout)
    roundTrip(event)
    assertEquals("system.analysis.worker.done", routingKey(event))
  }

  @Test def audit(): Unit = {
    val actor = Actor(Email("a@example.com"), Seq(Role.OrganizationManager), isDraletraAdmin = true)
    val event = Audit.EventCreated(OrganizationId(1), uuid, actor, "login", ActionResult.Rejected, Some(EventSource.API),
      None, Some(ProjectName("p")), None, None, now)
    roundTrip(event)
    assertEquals("system.audit.eventCreated", routingKey(event))
  }

  @Test def augment(): Unit = {
    val event = Augment.OriginalPattern(uuid, "tool", "1.0", "id", "toolless", "title", Set("Scala"), Set("style"),
      None, Some("why"), List(OriginalParameter("max", None)), now)
    roundTrip(event)
    assertEquals("system.augment.originalPattern", routingKey(event))
  }

  @Test def integrations(): Unit = {
    val event = Integrations.Slack.Created(OrganizationId(1), now, AccountId(2), now)
    roundTrip(event)
    // This key has no system. prefix, unlike most events of this package.
    assertEquals("integrations.slack.created", routingKey(event))
  }

  @Test def metric(): Unit = {
    val event = Metric.AggregationMetricEntry(OrganizationId(1), None, "loc",
      List(DimensionValue(Map("language" -> "Scala"), 1.5)), now)
    roundTrip(event)
    assertEquals("system.metric.aggregationMetricEntry", routingKey(event))
  }

  @Test def organization(): Unit = {
    val headers = Map(DastTargetApiAuthHeaders.Name("Authorization") -> DastTargetApiAuthHeaders.Value("Bearer x"))
    val event = Organization.DAST.RunZap.RunZapFailed(OrganizationId(1), ActiveAnalysisId(uuid), DastTargetId(2),
      DastTargetUrl("https://example.com"), Some(DastTargetType.Webapp), None, Some(headers), now,
      FailureReason("boom"), Duration(2.minutes), AttemptNumber(1))
    roundTrip(event)
    // Unlike the other keys, the last two segments keep their capitals.
    assertEquals("system.organization.dast.RunZap.RunZapFailed", routingKey(event))
  }

  @Test def projectDefaultBranchNewHead(): Unit = {
    def build() = Project.DefaultBranch.NewHead(organizationId = OrganizationId(1), projectId = ProjectId(2),
      commitUUID = CommitUUId("c"), timestamp = now)
    val event = build()
    // Two builds with the same arguments get different ids, so id is filled in at each
    // construction, not derived from the fields.
    assertNotEquals(event.id, build().id)
    val json = roundTrip(event)
    assertEquals("system.project.defaultBranch.newHead", routingKey(event))
    // The id is encoded as a string field named id.
    assertEquals(Right(event.id.toString), json.hcursor.downField("id").as[String])
    // Decoding without id fails: a decoded event must carry its id rather than get a new one.
    assertTrue(decode[Project.DefaultBranch.NewHead](json.mapObject(_.remove("id")).noSpaces).isLeft)
  }

  @Test def srm(): Unit = {
    val event = SRM.Draletra.Finding.VulnerableDependency.Updated("f", "i", ProjectId(1), OrganizationId(2), "High",
      "CVE-1", "lib", "1.0", "title", Some(List("1.1")), "Open", now, None, None, now)
    roundTrip(event)
    // SRM events route under srm., with no system. prefix.
    assertEquals("srm.draletra.finding.vulnerableDependency.updated", routingKey(event))
  }

  @Test def tools(): Unit = {
    val event = Tools.Pattern.Updated(uuid, "pattern", now)
    roundTrip(event)
    assertEquals("system.tools.pattern.updated", routingKey(event))
  }

  @Test def trackingFixedKeys(): Unit = {
    val queued = Tracking.Analysis.Queued(ActiveAnalysisId(uuid), AnalysisType.DAST, AnalysisTrigger.OnDemand,
      OrganizationId(1), Some(DastTarget("https://example.com", DastTargetType.Webapp, None, None)), "zap", now, now)
    roundTrip(queued)
    // Tracking keys drop the system. prefix.
    assertEquals("tracking.analysis.queued", routingKey(queued))
    val completed = Tracking.Commit.JobCompleted(uuid, JobId(1), OrganizationId(2), ProjectId(3), CommitUUId("c"), 0, now,
      TerminationType.AnalysisFailed, Some(WorkerFailureReason.Timeout), Some(JobType.Commit), None, now)
    roundTrip(completed)
    // jobcompleted is a single lowercase segment, unlike the camel-case segments of the system
    // events.
    assertEquals("tracking.commit.jobcompleted", routingKey(completed))
  }
}
