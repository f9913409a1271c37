create table if not exists DEPT (DEPTNO number primary key, DNAME varchar2(20));
merge into DEPT key (DEPTNO) values (10, 'Sales'), (20, 'Research'), (30, 'Accounting'), (35, 'Support'), (40, 'Purchasing');
