package app.fenteto.android.network.models.asyncDashboard

/**
 * The home dashboard: its sections in any order (sorted by position), cached as "dashboard_data".
 */
class DashboardData : ArrayList<DashboardDataItem>()
